/*
 * Empty interface with no methods to implement.
 */
package com.alvira.materialhome.hdt.ui;

public interface IBasePresenter {
}
