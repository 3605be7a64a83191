package cn.kd9198.segway.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 限速界面 (Skateboard_xiansu_Activity) 各车型的滑条范围 (km/h) 与系数 (板子单位/每km/h).
 * 系数来自 MainActivity 的速度公式 速度 = 83*转速*60*3.14/1e6/wheel:
 * 皮带 (wheel 3.25) 1 km/h ≈ 208 转, 取界面默认的 210; 轮毂 (wheel 1) 1 km/h ≈ 64 转.
 * 范围 = 界面里板子限制范围 / 系数, 四舍五入 (与界面读回时的 Math.round 一致), 超出部分写入时由界面夹住.
 */
public class CarParams {

	private static Map<String, Integer> params(int disuStart, int disuEnd, int gaosuStart, int gaosuEnd, int xishu) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("初学者最低转速", disuStart);
		map.put("初学者最高转速", disuEnd);
		map.put("高手最低转速", gaosuStart);
		map.put("高手最高转速", gaosuEnd);
		map.put("低速参数系数", xishu);
		map.put("高速参数系数", xishu);
		return map;
	}

	/** 单驱闪电: 1050–3150 / 4200–6800 */
	public static Map<String, Integer> getShandianDanqu() {
		return params(5, 15, 20, 32, 210);
	}

	/** 单驱金刚: 1050–3150 / 4200–6300 */
	public static Map<String, Integer> getKingkongDanqu() {
		return params(5, 15, 20, 30, 210);
	}

	/** 单驱950皮带: 1050–3150 / 4200–5750 */
	public static Map<String, Integer> get950pidaiDanqu() {
		return params(5, 15, 20, 27, 210);
	}

	/** 双驱闪电: 1050–3150 / 4200–8700 */
	public static Map<String, Integer> getShandianShuangqu() {
		return params(5, 15, 20, 41, 210);
	}

	/** 双驱金刚: 1050–3150 / 4200–7300 */
	public static Map<String, Integer> getKingkongShuangqu() {
		return params(5, 15, 20, 35, 210);
	}

	/** 双驱950轮毂 (wheels 3.25): 300–1000 / 1300–2100 */
	public static Map<String, Integer> get950lunguShuangqu() {
		return params(5, 16, 20, 33, 64);
	}

	/** 双驱950皮带: 1050–3150 / 4200–6800 */
	public static Map<String, Integer> get950pidaiShuangqu() {
		return params(5, 15, 20, 32, 210);
	}
}
