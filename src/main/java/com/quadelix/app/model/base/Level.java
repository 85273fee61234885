/*
 * Declares an empty public model class with no fields or methods.
 */
package com.quadelix.app.model.base;

public class Level {
}
