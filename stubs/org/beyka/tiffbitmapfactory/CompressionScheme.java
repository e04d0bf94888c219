// Stand-in for org.beyka.tiffbitmapfactory.CompressionScheme (TiffBitmapFactory, not served): the scheme the callers use.
package org.beyka.tiffbitmapfactory;

public enum CompressionScheme {
    COMPRESSION_JPEG
}
