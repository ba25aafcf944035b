// Stand-in for the UTakePhoto picker: compression of the returned image (JPEG quality).
package com.sl.utakephoto.compress;

public class CompressConfig {
    public final int quality = 80;

    public static class Builder {
        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
