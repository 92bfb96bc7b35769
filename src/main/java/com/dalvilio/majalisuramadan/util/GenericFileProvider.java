/*
 * Adds nothing to FileProvider; all behaviour is inherited unchanged.
 */
package com.dalvilio.majalisuramadan.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
