/*
 * Declares an empty abstract type with no fields or methods.
 */
package common;

public  abstract class Common_IA  {
  
  }
