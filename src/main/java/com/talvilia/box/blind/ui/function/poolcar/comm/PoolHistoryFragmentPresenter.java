/*
 * Empty presenter attached to PoolHistoryFragment through its RequiresPresenter annotation.
 */
package com.talvilia.box.blind.ui.function.poolcar.comm;

import com.cos.frame.bijection.Presenter;

public class PoolHistoryFragmentPresenter extends Presenter<PoolHistoryFragment> {
}
