/*
 * Declares an empty public class with no fields or methods.
 */
package com.just.lzj.libs.reflect;

public class NULL {

}
