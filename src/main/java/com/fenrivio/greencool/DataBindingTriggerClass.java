/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrivio.greencool;

public class DataBindingTriggerClass {
}
