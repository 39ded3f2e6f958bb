/*
 * Base for decorators of IDecorator: each instance keeps the refresh layout's shared CoContext and
 * the wrapped IDecorator, both open to subclasses.
 */
package com.huawei.huaweiconnect.jdc.common.component.refreshlayout.processor;

import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

public abstract class Decorator implements IDecorator {

    protected IDecorator decorator;
    protected CommonRefreshLayout.CoContext cp;

    public Decorator(CommonRefreshLayout.CoContext processor, IDecorator iDecorator) {
        this.cp = processor;
        this.decorator = iDecorator;
    }


}
