/*
 * Inherits all FileProvider behavior unchanged under a separate class name.
 */
package com.mivorio.dev230101.app331778;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
