/* Stand-in for the QQ open SDK (com.tencent.tauth.UiError); its details are not read here. */
package com.tencent.tauth;

public class UiError {
}
