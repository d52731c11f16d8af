/*
 * Declares an empty public class with no fields or methods.
 */
package cn.ralvovex.bodyknows;

public class DataBindingTriggerClass {
}
