/*
 * Empty common superclass for the Gson-mapped model classes in this package.
 */
package com.pelrodor.model;

public class BaseModel {
}
