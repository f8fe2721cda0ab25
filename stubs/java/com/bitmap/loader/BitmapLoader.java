// Stands in for the bitmap loader library class com.bitmap.loader.BitmapLoader (only named as a field type).
package com.bitmap.loader;

public class BitmapLoader {
}
