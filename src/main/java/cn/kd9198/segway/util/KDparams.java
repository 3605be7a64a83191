/*
 * Builds binary request packets for numbered server requests and lists the field names expected
 * back in each reply. Each request method fills five parallel lists with one entry per field at
 * the same index: field name, text value, type code, maximum length and precision byte. It then
 * hands them, with a request code and a field count, to a fresh KDpack's beginKDPack. If packing
 * throws, the stack trace is printed and the method returns null, so callers must check for null
 * before sending. The name-list methods build a new list on each call, and getInt decodes a
 * four-byte big-endian integer, so no method depends on another or on shared mutable state.
 */
package cn.kd9198.segway.util;

import java.util.ArrayList;

/**
 * 此类中主要用于编辑请求的参数。
 */
public class KDparams {
	/**
	 * Type codes written into DataTypeList for each field: 'I' marks a value sent as an integer,
	 * 'S' a string and 'F' a decimal that also takes a precision entry in FloatList; the text
	 * values are always Strings, so the type code tells the packer how to encode them.
	 */
	private final static char I= 'I';
	private final static char C= 'C';
	private final static char S='S';
	private final static char F='F';

	/**
	 * Reads the first four bytes as a big-endian signed int; the array needs at least four
	 * elements or indexing throws ArrayIndexOutOfBoundsException, and bytes after index 3 are
	 * ignored.
	 */
	public static int getInt(byte[] Data){
		int DataInt;	
		// Each byte is shifted and masked so its sign extension cannot spill into other positions,
		// e.g. {0x00,0x00,0x01,0x02} gives 0x0102 = 258, and {(byte)0xFF,0,0,0} gives 0xFF000000 =
		// -16777216. Here & binds tighter than |, so Data[3] is masked before the OR.
		DataInt=(Data[3]) & 0xFF|((Data[2]<<8)& 0xFF00)|((Data[1]<<16)& 0xFF0000)|((Data[0]<<24)& 0xFF000000);
		return DataInt;
	}
	/**
	 * Field names to read from a successful reply, in order: the user profile plus phone and
	 * email, nine names in all.
	 */
	public static ArrayList<String> getuserLoginOK(){
 		ArrayList<String>FiledName = new ArrayList<String>();     
    	FiledName.add("user_id");
    	FiledName.add("nick_name");
    	FiledName.add("signature");
    	FiledName.add("photo_url");   
    	FiledName.add("gender");
    	FiledName.add("birthday");
    	FiledName.add("address");
		FiledName.add("phone");
		FiledName.add("email");
		return FiledName;
	}
	/**
	 * Builds request 1002 from an account and password. Integer arguments are turned into decimal
	 * strings so every entry in FiledText is a String, and the password is packed as given, unlike
	 * the register methods, which pass it through MD5utils.MD5 first.
	 */
	public static byte[] UsernameLogin(int login_type, String account, String password, int client_type, int client_version, String client_device){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		// FiledNum must match the size of every parallel list below, because it tells beginKDPack
		// how many entries to read.
		int FiledNum=6;
		int i=0;
		byte b=0;
		FiledName.add("login_type");
		FiledName.add("account");
		FiledName.add("password");
		FiledName.add("client_type");
		FiledName.add("client_version");
		FiledName.add("client_device");
		// Values are added in the same order as the names above, so index i of FiledText belongs
		// to index i of FiledName; reordering one list without the others pairs values with the
		// wrong fields.
		FiledText.add(String.valueOf(login_type));
		FiledText.add(account);
		FiledText.add(password);
		FiledText.add(String.valueOf(client_type));
		FiledText.add(String.valueOf(client_version));
		FiledText.add(client_device);
		DataTypeList.add(I);
		DataTypeList.add(S);
		DataTypeList.add(S);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(S);
		// Maximum lengths per field, again by index: 20 for the integer fields, 50 for account and
		// password, 100 for the device string.
		FiledLength.add(20);
		FiledLength.add(50);
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(100);

		// Every field gets precision 0, because none of them is typed 'F'.
		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		// A new KDpack is made per request, so no packing state carries over between calls.
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1002,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			// Errors are only printed; kdpacks stays null and null is what the caller receives.
			e.printStackTrace();
		}
		return kdpacks;
	}
	 /*检查合法性*/
	public static byte[] CheckUsername(String account){
		// Builds request 1018 with a single string field, the account, limited to 50 characters.
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=1;
		int i=0;
		byte b=0;
		FiledName.add("account");
		FiledText.add(account);
		DataTypeList.add(S);
		FiledLength.add(50);
		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1018,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Builds request 3005 from two values that arrive as Strings but are typed 'I', so the caller
	 * must pass decimal text the packer can read as an integer.
	 */
	public static byte[] CheckUpdate(String client_type, String flag)
	{
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String> FiledName = new ArrayList<>();
		//设置参数内容
		ArrayList<String> FiledText = new ArrayList<>();
		//设置参数类型
		ArrayList<Character> DataTypeList = new ArrayList<>();
		//设置参数长度
		ArrayList<Integer> FiledLength = new ArrayList<>();
		//设置参数精度
		ArrayList<Byte> FloatList = new ArrayList<>();
		int FiledNum = 2;
		int i = 0;
		byte b = 0;
		FiledName.add("client_type");
		FiledName.add("flag");
		FiledText.add(client_type);
		FiledText.add(flag);
		DataTypeList.add(I);
		DataTypeList.add(I);
		FiledLength.add(20);
		FiledLength.add(20);
		for (i = 0; i < FiledNum; i++)
		{
			FloatList.add(b);
		}
		KDpack kdpack = new KDpack();
		try
		{
			kdpacks = kdpack.beginKDPack(3005, FiledNum, 1, FiledName, FiledText, DataTypeList, FiledLength, FloatList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Field names read from the reply to CheckUpdate: just the flag.
	 */
	public static ArrayList<String> CheckUpdateOk()
	{
		ArrayList<String> FiledName = new ArrayList<String>();
		FiledName.add("flag");
		return FiledName;
	}
	/**
	 * Builds request 2 with no fields: the count and the third beginKDPack argument are both 0 and
	 * all five lists stay empty.
	 */
	public static byte[] getRandom(){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2,0,0,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Field name read from the getRandom reply.
	 */
	public static ArrayList<String> getRandom_return(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("verify_code");
		return FiledName;
	}
	
	/**
	 * Builds request 3 carrying one string field of up to 200 characters, the longest single limit
	 * among the shown requests.
	 */
	public static byte[] admin(String ciphertext){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=1;
		int i=0;
		byte b=0;
		FiledName.add("ciphertext");
		FiledText.add(ciphertext);
		DataTypeList.add(S);
		FiledLength.add(200);
		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(3,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 4 with seven fields from five arguments. The two mcu fields reuse the ble
	 * arguments, so the argument count and the field count differ.
	 */
	public static byte[] enter_device(String dev_id, String ble_id,String type,String model,String ble_version){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=7;
		int i=0;
		byte b=0;
		FiledName.add("dev_id");
		FiledName.add("ble_id");
		FiledName.add("mcu_id");
		FiledName.add("dev_type");
		FiledName.add("model");
		FiledName.add("mcu_version");
		FiledName.add("ble_version");
		FiledText.add(dev_id);
		FiledText.add(ble_id);
		// The third value, sent as mcu_id, is the same ble_id string added just above.
		FiledText.add(ble_id);
		FiledText.add(type);
		FiledText.add(model);
		// The last two values fill mcu_version and ble_version, both from ble_version and both
		// typed 'I' with length 20.
		FiledText.add(ble_version);
		FiledText.add(ble_version);
		DataTypeList.add(S);
		DataTypeList.add(S);
		DataTypeList.add(S);
		// dev_type is typed 'I' although the type argument is a String, so it must hold decimal
		// text.
		DataTypeList.add(I);
		DataTypeList.add(S);
		DataTypeList.add(I);
		DataTypeList.add(I);
		FiledLength.add(50);
		FiledLength.add(50);
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(20);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(4,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Builds request 1017 to register by account name; the password is replaced by the result of
	 * MD5utils.MD5 before packing.
	 */
	public static byte[] getUserNameRegisterParams(String account,String usename,String password){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=3;
		int i=0;
		byte b=0;
		FiledName.add("account");
		FiledName.add("nick_name");
		FiledName.add("password");
		FiledText.add(account);
		FiledText.add(usename);
		FiledText.add(MD5utils.MD5(password));

		DataTypeList.add(S);
		DataTypeList.add(S);
		DataTypeList.add(S);
		// The nick name is limited to 20 characters here, while the account and the processed
		// password take 50 and 36.
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(36);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1017,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 1001 to register by phone. It has the same layout as
	 * getUserNameRegisterParams, but the first field name is phone and the request code differs.
	 */
	public static byte[] getRegisterParams(String phone,String usename,String password){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=3;
		int i=0;
		byte b=0;
		FiledName.add("phone");
		FiledName.add("nick_name");
		FiledName.add("password");
		FiledText.add(phone);
		FiledText.add(usename);
		FiledText.add(MD5utils.MD5(password));

		DataTypeList.add(S);
		DataTypeList.add(S);
		DataTypeList.add(S);
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(36);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1001,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Builds request 1002, like UsernameLogin, but the second field's name depends on login_type.
	 */
	public static byte[] getLoginParams(int login_type,String phone, String password, int client_type, int client_version, String client_device){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=6;
		int i=0;
		byte b=0;
		FiledName.add("login_type");
		// login_type 1 names the second field phone; any other value names it email, while the
		// value sent is always the phone argument.
		if(login_type==1)
		{
			FiledName.add("phone");
		}
		else
		{
			FiledName.add("email");
		}
		FiledName.add("password");
		FiledName.add("client_type");
		FiledName.add("client_version");
		FiledName.add("client_device");
		FiledText.add(String.valueOf(login_type));
		FiledText.add(phone);
		FiledText.add(password);
		FiledText.add(String.valueOf(client_type));
		FiledText.add(String.valueOf(client_version));
		FiledText.add(client_device);
		DataTypeList.add(I);
		// Both branches add 'S', so the type of the second field does not depend on login_type;
		// only its name does.
		if(login_type==1)
		{
			DataTypeList.add(S);
		}
		else
		{
			DataTypeList.add(S);
		}
		DataTypeList.add(S);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		// Both branches give the second field length 50.
		if(login_type==1)
		{
			FiledLength.add(50);
		}
		else
		{
			FiledLength.add(50);
		}

		// The password field is limited to 36 here, against 50 in UsernameLogin, while both use
		// request code 1002.
		FiledLength.add(36);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(100);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1002,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Builds request 3002 to check an MCU id and version; the version is typed 'I', so it must be
	 * decimal text.
	 */
	public static byte[] getCheckMCU(String id,String version){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		byte b=0;
		FiledName.add("mcu_id");
		FiledName.add("version");
		FiledText.add(id);
		FiledText.add(version);
		DataTypeList.add(S);
		DataTypeList.add(I);
		FiledLength.add(50);
		FiledLength.add(20);
		// The two precision entries are added directly rather than in a loop; their count still
		// has to equal FiledNum.
		FloatList.add(b);
		FloatList.add(b);


		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(3002,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Builds request 3003, with the same layout as getCheckMCU but a ble_id field name.
	 */
	public static byte[] getCheckBLE(String id,String version){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		byte b=0;
		FiledName.add("ble_id");
		FiledName.add("version");
		FiledText.add(id);
		FiledText.add(version);
		
		DataTypeList.add(S);
		DataTypeList.add(I);
		FiledLength.add(50);
		FiledLength.add(20);
		FloatList.add(b);
		FloatList.add(b);
		
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(3003,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Field names read from the reply to getCheckMCU.
	 */
	public static ArrayList<String> getCheckMCUOk(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("update");
		FiledName.add("license");
		return FiledName;
	}
	/**
	 * Field names read from the reply to getCheckBLE; they are the same two as for the MCU check.
	 */
	public static ArrayList<String> getCheckBLEOk(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("update");
		FiledName.add("license");
		return FiledName;
	}
	
	/**
	 * Sends whatever request code the caller gives, with no fields, the same empty layout as
	 * getRandom. For example getListParams(2) builds the same packet as getRandom().
	 */
	public static byte[] getListParams(int no){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();

		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(no,0,0,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 1012 for one user id, typed 'I', so the id must be decimal text.
	 */
	public static byte[] getRankNoParams(String user_id){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=1;
		byte b=0;
		FiledName.add("user_id");
		FiledText.add(user_id);
		DataTypeList.add(I);
		FiledLength.add(20);
		FloatList.add(b);

		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1012,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 1013 with user_id always first and each other field only when its argument is
	 * non-null, always in the same order. FiledNum is taken from the argument no, not from the
	 * list sizes, so the caller supplies the count that goes into the packet. For example, with
	 * only nick_name and gender set, the lists hold three entries: user_id, nick_name, gender.
	 */
	public static byte[] UpdatePersonDataParams(String user_id,String nick_name,String signature,String photo_url,String gender,String birthday,String address, int no){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=no;
		byte b=0;
		FiledName.add("user_id");
		FiledText.add(user_id);
		DataTypeList.add(I);
		FiledLength.add(20);
		FloatList.add(b);


		if(nick_name!=null){
			FiledName.add("nick_name");
			FiledText.add(nick_name);
			DataTypeList.add(S);
			FiledLength.add(50);
			FloatList.add(b);
		}

		// signature and photo_url allow up to 255 characters, the longest limits in this method.
		if(signature!=null){
			FiledName.add("signature");
			FiledText.add(signature);
			DataTypeList.add(S);
			FiledLength.add(255);
			FloatList.add(b);

		}

		if(photo_url!=null){
			FiledName.add("photo_url");
			FiledText.add(photo_url);
			DataTypeList.add(S);
			FiledLength.add(255);
			FloatList.add(b);

		}

		// gender is limited to a single character.
		if(gender!=null){
			FiledName.add("gender");
			FiledText.add(gender);
			DataTypeList.add(S);
			FiledLength.add(1);
			FloatList.add(b);

		}
		// birthday is the only optional field typed 'I', so it must be decimal text when present.
		if(birthday!=null){
			FiledName.add("birthday");
			FiledText.add(birthday);
			DataTypeList.add(I);
			FiledLength.add(20);
			FloatList.add(b);
		}
		if(address!=null){
			FiledName.add("address");
			FiledText.add(address);
			DataTypeList.add(S);
			FiledLength.add(50);
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1013,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 1002, the login code also used by UsernameLogin and getLoginParams, but with
	 * only a login_type and an open_id; the type argument is sent as its decimal string.
	 */
	public static byte[] getOtherLoginParams(int  type,String open_id){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();

		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		int i=0;
		byte b=0;
		FiledName.add("login_type");
		FiledName.add("open_id");
		FiledText.add(String.valueOf(type));
		FiledText.add(open_id);

		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(50);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1002,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 1015 with phone and password, both strings of up to 50 characters; the
	 * password is sent as given.
	 */
	public static byte[] getUpdatePassParams(String phone,String password){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		int i=0;
		byte b=0;
		FiledName.add("phone");
		FiledName.add("password");
		FiledText.add(phone);
		FiledText.add(password);
		DataTypeList.add(S);
		DataTypeList.add(S);
		FiledLength.add(50);
		FiledLength.add(50);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1015,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 2007 with one travel id string.
	 */
	public static byte[] getLocationParams(String travel_id){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=1;
		int i=0;
		byte b=0;
		FiledName.add("travel_id");
		// A null travel_id becomes the empty string, so the packer never receives a null value for
		// this field.
		if(travel_id==null){
			travel_id="";
		}
		FiledText.add(travel_id);
		DataTypeList.add(S);
	    FiledLength.add(50);


		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2007,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 2005 for a user id and travel id; the user id is typed 'I', and a null travel
	 * id is again sent as an empty string.
	 */
	public static byte[] getLocationDataParams(String user_id,String travel_id){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("travel_id");
		FiledText.add(user_id);
		if(travel_id==null){
			travel_id="";
		}
		FiledText.add(travel_id);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(50);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2005,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 2004 with twenty fields in a fixed order. Only travel_id and dev_id are
	 * strings of up to 50; the other eighteen are typed 'I' with length 20, so each must be
	 * decimal text. Unlike getLocationDataParams, a null travel_id is not replaced here.
	 */
	public static byte[] RequestLocationDataParams(String user_id,String travel_id,String start_date, String start_time,
                                                   String end_date, String end_time, String static_time, String motion_time, String totle_time, String fast_speed,
                                                   String average_speed, String high_altitude, String low_altitude, String upper_distance, String flat_distance, String lower_distance,
                                                   String totle_distance, String totle_rise, String totle_decline, String dev_id){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		// Twenty names, values, types and lengths are listed below; the order must match
		// getLocationDataOk, which lists the same names.
		int FiledNum=20;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("travel_id");
		FiledName.add("start_date");
		FiledName.add("start_time");
		FiledName.add("end_date");
		FiledName.add("end_time");
		FiledName.add("static_time");
		FiledName.add("motion_time");
		FiledName.add("totle_time");
		FiledName.add("fast_speed");
		FiledName.add("average_speed");
		FiledName.add("high_altitude");
		FiledName.add("low_altitude");
		FiledName.add("upper_distance");
		FiledName.add("flat_distance");
		FiledName.add("lower_distance");
		FiledName.add("totle_distance");
		FiledName.add("totle_rise");
		FiledName.add("totle_decline");
		FiledName.add("dev_id");
		FiledText.add(user_id);
		FiledText.add(travel_id);
		FiledText.add(start_date);
		FiledText.add(start_time);
		FiledText.add(end_date);
		FiledText.add(end_time);
		FiledText.add(static_time);
		FiledText.add(motion_time);
		FiledText.add(totle_time);
		FiledText.add(fast_speed);
		FiledText.add(average_speed);
		FiledText.add(high_altitude);
		FiledText.add(low_altitude);
		FiledText.add(upper_distance);
		FiledText.add(flat_distance);
		FiledText.add(lower_distance);
		FiledText.add(totle_distance);
		FiledText.add(totle_rise);
		FiledText.add(totle_decline);
		FiledText.add(dev_id);
		DataTypeList.add(I);
		DataTypeList.add(S);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(50);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2004,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Overload of getLocationParams that builds request 2006 for one location point. latitude and
	 * longitude are the only 'F' fields in this class, with length 24 and precision 1.
	 */
	public static byte[] getLocationParams(String travel_id,String adate,String  atime,String latitude,String longitude,String speed,String altitude){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=7;
		int i=0;
		byte b=0;
		// b is precision 0 and c is precision 1, used to build FloatList position by position.
		byte c=1;
		FiledName.add("travel_id");	
		FiledName.add("adate");		
		FiledName.add("atime");		
		FiledName.add("latitude");	
		FiledName.add("longitude");
		FiledName.add("speed");	
		FiledName.add("altitude");	
		FiledText.add(travel_id);
		FiledText.add(adate);
		FiledText.add(atime);
		FiledText.add(latitude);
		FiledText.add(longitude);
		FiledText.add(speed);
		FiledText.add(altitude);
		DataTypeList.add(S);//travel_id
		DataTypeList.add(I);//adate
		DataTypeList.add(I);//atime
		DataTypeList.add(F);//latitude
		DataTypeList.add(F);//longitude
		DataTypeList.add(I);//speed
		DataTypeList.add(I);//altitude
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(24);
		FiledLength.add(24);
		FiledLength.add(20);
		FiledLength.add(20);
		
		// Precision entries by index: three 0s for travel_id, adate and atime, 1 for latitude and
		// longitude, then 0 for speed and altitude, seven in all.
		for (i= 0; i<3; i++) {
			FloatList.add(b);
		}
		FloatList.add(c);
		FloatList.add(c);
		FloatList.add(b);
		FloatList.add(b);
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2006,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	
	/**
	 * Field names read from a reply to getOtherLoginParams: the getLoginOK names plus new_account,
	 * fourteen in all.
	 */
	public static ArrayList<String> getOtherloginOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("user_id");
			FiledName.add("nick_name");
			FiledName.add("signature");
    	FiledName.add("photo_url");
    	FiledName.add("gender");
    	FiledName.add("birthday");
    	FiledName.add("address");
		FiledName.add("phone");
		FiledName.add("email");
    	FiledName.add("qq_openid");
    	FiledName.add("wx_openid");
    	FiledName.add("wb_openid");
    	FiledName.add("last_login_time");
    	FiledName.add("new_account");
		return FiledName;
	}
	/**
	 * Field names read from the reply to UpdatePersonDataParams: user_id and the six profile
	 * fields.
	 */
	public static ArrayList<String> getUpdateDataOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("user_id");
		FiledName.add("nick_name");
		FiledName.add("signature");
		FiledName.add("photo_url");
		FiledName.add("gender");
		FiledName.add("birthday");
		FiledName.add("address");
		return FiledName;
	}
	/**
	 * Field names read from a registration reply.
	 */
	public static ArrayList<String> getRegisterOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("phone");
		FiledName.add("nick_name");
		return FiledName;
	}
	/**
	 * Field names read from a login reply: profile, contact details, three open ids and the last
	 * login time, thirteen in all.
	 */
	public static ArrayList<String> getLoginOK(){
 		ArrayList<String>FiledName = new ArrayList<String>();     
    	FiledName.add("user_id");
    	FiledName.add("nick_name");
    	FiledName.add("signature");
    	FiledName.add("photo_url");   
    	FiledName.add("gender");
    	FiledName.add("birthday");
    	FiledName.add("address");
		FiledName.add("phone");
		FiledName.add("email");
    	FiledName.add("qq_openid");
    	FiledName.add("wx_openid");
    	FiledName.add("wb_openid");
    	FiledName.add("last_login_time");
		return FiledName;
	}
	/**
	 * Builds request 1003 to bind a phone to a user id.
	 */
	public static byte[] getBindingPhone(String user_id, String phone){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("phone");
		FiledText.add(user_id);
		FiledText.add(phone);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(50);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1003,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	
	/**
	 * Field name read from the getBindingPhone reply.
	 */
	public static ArrayList<String> getBindingPhoneOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("phone");
		return FiledName;
	}
	/**
	 * Builds request 1004 to bind an email; the email is limited to 36 characters.
	 */
	public static byte[] getBindingEmail(String user_id, String email){
		byte[] kdpacks = null; 
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("email");
		FiledText.add(user_id);
		FiledText.add(email);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(36);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1004,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds one of three request codes chosen by type, with the same two-field layout in each
	 * case.
	 */
	public static byte[] getBindingOther(int type,String user_id, String openid){
		byte[] kdpacks = null; 
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=2;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("open_id");
		FiledText.add(user_id);
		FiledText.add(openid);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(36);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			// type 3 gives 1005, 4 gives 1006 and 5 gives 1007; for any other type no call is made
			// and the method returns null, even though the lists were filled.
			if(type==3){
				kdpacks= kdpack.beginKDPack(1005,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
			}else if(type==4){
				kdpacks= kdpack.beginKDPack(1006,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
			}else if(type==5){
				kdpacks= kdpack.beginKDPack(1007,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 3001 with seven fields; user_id, adate and atime are typed 'I', and the
	 * feedback content may be up to 255 characters.
	 */
	public static byte[] getUdpFeedBackParams(String user_id,String adate,String  atime,String title,String content,String phone,String email){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=7;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("adate");		
		FiledName.add("atime");		
		FiledName.add("title");	
		FiledName.add("content");
		FiledName.add("phone");	
		FiledName.add("email");	
		FiledText.add(user_id);
		FiledText.add(adate);
		FiledText.add(atime);
		FiledText.add(title);
		FiledText.add(content);
		FiledText.add(phone);
		FiledText.add(email);
		DataTypeList.add(I);//user_id
		DataTypeList.add(I);//adate
		DataTypeList.add(I);//atime
		DataTypeList.add(S);//title
		DataTypeList.add(S);//content
		DataTypeList.add(S);//phone
		DataTypeList.add(S);//email
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(50);
		FiledLength.add(255);
		FiledLength.add(50);
		FiledLength.add(50);
		
		for (i= 0; i<2; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(3001,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
	/**
	 * Builds request 2001 with nine fields; only dev_id is a string, and the other eight must be
	 * decimal text because they are typed 'I'.
	 */
	public static byte[] SendCarDataParams(String user_id,String start_date, String start_time,String end_date, String end_time,String use_time,String distance,String speed,String dev_id) {


		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=9;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("start_date");
		FiledName.add("start_time");
		FiledName.add("end_date");
		FiledName.add("end_time");
		FiledName.add("use_time");
		FiledName.add("distance");
		FiledName.add("speed");
		FiledName.add("dev_id");
		FiledText.add(user_id);
		FiledText.add(start_date);
		FiledText.add(start_time);
		FiledText.add(end_date);
		FiledText.add(end_time);
		FiledText.add(use_time);
		FiledText.add(distance);
		FiledText.add(speed);
		FiledText.add(dev_id);

		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(50);
		// The loop bound is the literal 9 rather than FiledNum; both must change together if a
		// field is added.
		for (i= 0; i<9; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2001,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
					
	}
	/**
	 * Field name read from the getBindingOther reply.
	 */
	public static ArrayList<String> getBindingOtherOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("open_id");
		return FiledName;	
	}
	/**
	 * Field name read from the getBindingEmail reply.
	 */
	public static ArrayList<String> getBindingEmailOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("email");
		return FiledName;	
	}
	
	
	
	/**
	 * Field names read from each entry of a list reply; here birthday comes before gender, the
	 * reverse of the profile order elsewhere.
	 */
	public static ArrayList<String> getlistOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("user_id");
		FiledName.add("nick_name");
		FiledName.add("signature");
		FiledName.add("photo_url");
		FiledName.add("birthday");
		FiledName.add("gender");
		FiledName.add("address");
		FiledName.add("use_time");
		FiledName.add("distance");
		FiledName.add("last_login_time");	
		FiledName.add("dev_model");	
		return FiledName;
	}
	
	/**
	 * Field names read from a rank reply.
	 */
	public static ArrayList<String> getRankOK(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("user_id");	
		FiledName.add("rank_no");
		return FiledName;
	}

	
	/**
	 * Field name read from a reply that carries a device id.
	 */
	public static ArrayList<String> updateOk(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("dev_id");
		return FiledName;
	}
	/**
	 * Field names read from a trip summary reply, in the same order that RequestLocationDataParams
	 * sends them.
	 */
	public static ArrayList<String> getLocationDataOk(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("user_id");
		FiledName.add("travel_id");
		FiledName.add("start_date");
		FiledName.add("start_time");
		FiledName.add("end_date");
		FiledName.add("end_time");
		FiledName.add("static_time");
		FiledName.add("motion_time");
		FiledName.add("totle_time");
		FiledName.add("fast_speed");
		FiledName.add("average_speed");
		FiledName.add("high_altitude");
		FiledName.add("low_altitude");
		FiledName.add("upper_distance");
		FiledName.add("flat_distance");
		FiledName.add("lower_distance");
		FiledName.add("totle_distance");
		FiledName.add("totle_rise");
		FiledName.add("totle_decline");
		FiledName.add("dev_id");
		return FiledName;
	}
	/**
	 * Field names read from a location point reply, matching the seven fields of the
	 * seven-argument getLocationParams.
	 */
	public static ArrayList<String> getLocationOk(){
		ArrayList<String>FiledName = new ArrayList<String>();
		FiledName.add("travel_id");
		FiledName.add("adate");
		FiledName.add("atime");
		FiledName.add("latitude");
		FiledName.add("longitude");
		FiledName.add("speed");
		FiledName.add("altitude");	
		return FiledName;
	}
	/**
	 * Field names read from an error reply: a code and a message.
	 */
	public static ArrayList<String> getRegisterERR(){
 		ArrayList<String>FiledName = new ArrayList<String>();     
    	FiledName.add("err_code");
    	FiledName.add("err_msg");    	
		return FiledName;
	}
	
	
	/**
	 * Builds request 3004 with three string fields; as in enter_device, mcu_id carries the ble_id
	 * value.
	 */
	public static byte[] CheckHefa(String dev_id,String ble_id){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=3;
		int i=0;
		byte b=0;
		FiledName.add("dev_id");
		FiledName.add("ble_id");
		FiledName.add("mcu_id");
		FiledText.add(dev_id);
		FiledText.add(ble_id);
		FiledText.add(ble_id);
		DataTypeList.add(S);
		DataTypeList.add(S);
		DataTypeList.add(S);
		FiledLength.add(50);
		FiledLength.add(50);
		FiledLength.add(50);
		for (i= 0; i<3; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(3004,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}



	/**
	 * Builds request 2009; use_time and distance arrive as ints and are turned into decimal
	 * strings, so they always match their 'I' type.
	 */
	public static byte[] UploadBoard(String user_id,String dev_id,int use_time,int distance,String dev_name){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=5;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("dev_id");
		FiledName.add("use_time");
		FiledName.add("distance");
		FiledName.add("dev_name");
		FiledText.add(user_id);
		FiledText.add(dev_id);
		FiledText.add(String.valueOf(use_time));
		FiledText.add(String.valueOf(distance));
		FiledText.add(dev_name);
		DataTypeList.add(I);
		DataTypeList.add(S);
		DataTypeList.add(I);
		DataTypeList.add(I);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(50);
		FiledLength.add(20);
		FiledLength.add(20);
		FiledLength.add(50);
		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2009,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Builds request 1016 with the same single-field layout as getRankNoParams, differing only in
	 * the request code.
	 */
	public static byte[] getWeekRankNoParams(String user_id){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=1;
		byte b=0;
		FiledName.add("user_id");
		FiledText.add(user_id);
		DataTypeList.add(I);
		FiledLength.add(20);
		FloatList.add(b);

		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(1016,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}

	/**
	 * Builds request 2010 with a user id typed 'I' and three strings of up to 50 characters:
	 * current device id, new id and verify code.
	 */
	public static byte[] UpdateDev_id(String user_id, String dev_id,String new_id,String verify_code){
		byte[] kdpacks = null;
		//设置参数名称
		ArrayList<String>FiledName = new ArrayList<String>();
		//设置参数内容
		ArrayList<String>FiledText = new ArrayList<String>();
		//设置参数类型
		ArrayList<Character>DataTypeList = new ArrayList<Character>();
		//设置参数长度
		ArrayList<Integer>FiledLength = new ArrayList<Integer>();
		//设置参数精度
		ArrayList<Byte>FloatList = new ArrayList<Byte>();
		int FiledNum=4;
		int i=0;
		byte b=0;
		FiledName.add("user_id");
		FiledName.add("dev_id");
		FiledName.add("new_id");
		FiledName.add("verify_code");

		FiledText.add(user_id);
		FiledText.add(dev_id);
		FiledText.add(new_id);
		FiledText.add(verify_code);

		DataTypeList.add(I);
		DataTypeList.add(S);
		DataTypeList.add(S);
		DataTypeList.add(S);
		FiledLength.add(20);
		FiledLength.add(50);
		FiledLength.add(50);
		FiledLength.add(50);

		for (i= 0; i<FiledNum; i++) {
			FloatList.add(b);
		}
		KDpack kdpack =new KDpack();
		try {
			kdpacks= kdpack.beginKDPack(2010,FiledNum,1,FiledName,FiledText,DataTypeList,FiledLength,FloatList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kdpacks;
	}
}
