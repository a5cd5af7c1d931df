package net.mivorio.dev687169.app794436;

import android.support.v4.content.FileProvider;

/**
 * Application-specific subclass of FileProvider.
 */

public class FileProviderWrapper extends FileProvider {

}
