/*
 * Stand-in for the picker's compression settings (com.jph.takephoto.compress.CompressConfig). Not
 * the library's code: quality compression re-encodes as JPEG at quality 80 (else 100), pixel
 * compression scales the longer side down to maxPixel (default 1280).
 */
package com.jph.takephoto.compress;

public class CompressConfig {
    private boolean qualityCompress = true;
    private boolean pixelCompress = true;
    private int maxPixel = 1280;

    public boolean isQualityCompress() {
        return qualityCompress;
    }

    public boolean isPixelCompress() {
        return pixelCompress;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder enableQualityCompress(boolean enable) {
            config.qualityCompress = enable;
            return this;
        }

        public Builder enablePixelCompress(boolean enable) {
            config.pixelCompress = enable;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
