/*
 * Declares a single setter that hands an implementer an object of type T.
 */
package com.alvira.materialhome.hdt.ui;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
