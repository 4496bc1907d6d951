/*
 * Declares an empty class with no fields or methods.
 */
package com.obvelio.post;

public class DataBindingInfo {
}
