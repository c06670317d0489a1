/*
 * Callback that receives the FunctionInfo of a clicked function item.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.ui.adapter.models.FunctionInfo;

public interface OnContactFunctionItemListener {
    void onFunctionItemClick(FunctionInfo functionInfo);
}
