// Stand-in for the Tencent QQ SDK's UiError (not served by any registry): why a QQ sign-in
// failed. The app only names the type (no sign-in is started here, so none is made).
package com.tencent.tauth;

public class UiError {
}
