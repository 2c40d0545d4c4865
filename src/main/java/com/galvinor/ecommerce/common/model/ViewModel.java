/*
 * Contract for an object that receives data of type T through bind.
 */
package com.galvinor.ecommerce.common.model;

public interface ViewModel<T> {
    void bind(T data);
}
