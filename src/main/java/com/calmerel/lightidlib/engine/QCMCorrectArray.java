/*
 * Public class with no fields or methods.
 */
package com.calmerel.lightidlib.engine;

public class QCMCorrectArray {
}
