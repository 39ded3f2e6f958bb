package com.huawei.huaweiconnect.jdc.common.component.dialog;

/**
 * Provides the factory used to create dialogs.
 */
public interface IDialogContext {
	/**
	 * Implementers hand out the factory that components use to build dialogs.
	 */
	public MPDialogFactory getDialogFactory();
}
