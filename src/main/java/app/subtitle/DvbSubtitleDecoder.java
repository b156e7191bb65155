/*
 * Decodes one sample of bitmap subtitles into a list of positioned image cues. The sample is
 * inflated first if it starts as a zlib stream, then read as sections made of a one-byte type and
 * a two-byte length. Palette, pixel-data and page-geometry sections fill the shared PageState, and
 * an end section turns that state into at most one bitmap cue and clears it. The buffers, inflater
 * and page state are fields reused across calls.
 */
package app.subtitle;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import app.text.Cue;
import app.text.SimpleSubtitleDecoder;
import app.text.Subtitle;
import app.util.AdLogTags;
import app.util.InputBuffer;

public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {

    @Nullable
    public Inflater inflater;
    public final InputBuffer inputBuffer = new InputBuffer();
    public final InputBuffer outputBuffer = new InputBuffer();
    /**
     * Holds what has been read so far for the current page: page size, region offset, object size,
     * palette and pixel bytes.
     */
    public final PageState pageState = new PageState();

    public static final class PageState {
        public int height;
        public boolean hasClut;
        /**
         * Colors indexed by a pixel byte, packed as alpha, red, green and blue.
         */
        public final int[] palette = new int[256];
        /**
         * Collects the object's pixel bytes across one or more sections; it counts as complete
         * once its position reaches its limit.
         */
        public final InputBuffer pixelData = new InputBuffer();
        public int pageHeight;
        public int pageWidth;
        public int width;
        public int x;
        public int y;
    }

    @Override
    public final Subtitle decode(int size, boolean reset, byte[] data) {
        InputBuffer input = this.inputBuffer;
        input.resetWithData(size, data);
        // 0x78 is the first byte of a zlib stream
        if (input.limit - input.position > 0 && ((input.data[input.position] & 255) == 120)) {
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }
            // The input is replaced only when the whole stream inflated; otherwise the original
            // bytes are parsed as they are.
            if (inflateRange(input, this.outputBuffer) != 0) {
                input.resetWithData(this.outputBuffer.limit, this.outputBuffer.data);
            }
        }
        // Clears leftovers from the previous sample so that an end section never renders a page
        // begun in an earlier call.
        PageState state = this.pageState;
        state.pageWidth = 0;
        state.pageHeight = 0;
        state.x = 0;
        state.y = 0;
        state.width = 0;
        state.height = 0;
        state.pixelData.resetWithLimit(0);
        state.hasClut = false;
        ArrayList cues = new ArrayList();
        while (true) {
            int limit = input.limit;
            // Fewer than three bytes cannot hold a section header, so the cues found so far are
            // returned.
            if (limit - input.position < 3) {
                return new StaticSubtitle(Collections.unmodifiableList(cues));
            }
            boolean isBaseSection = true;
            int sectionType = input.readUnsignedByte();
            int sectionLength = input.readUnsignedShort();
            int nextSectionPosition = input.position + sectionLength;
            // A section that runs past the data is dropped and the position jumps to the end,
            // which makes the next pass return.
            if (nextSectionPosition > limit) {
                input.setPosition(limit);
            } else {
                int[] palette = state.palette;
                InputBuffer pixelData = state.pixelData;
                Cue cue = null;
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20:
                            // Palette section: two header bytes, then five-byte entries of index,
                            // luma, Cr, Cb and alpha. For length 12, entryCount is 12 / 5 = 2, and
                            // 2 + 10 bytes are read.
                            if (sectionLength % 5 == 2) {
                                input.skipBytes(2);
                                // A new palette replaces the old one entirely; indices it does not
                                // list become zero, which is fully transparent.
                                Arrays.fill(palette, 0);
                                int entryCount = sectionLength / 5;
                                int entry = 0;
                                while (entry < entryCount) {
                                    int paletteIndex = input.readUnsignedByte();
                                    int lumaValue = input.readUnsignedByte();
                                    int crValue = input.readUnsignedByte();
                                    int cbValue = input.readUnsignedByte();
                                    int alpha = input.readUnsignedByte();
                                    double luma = (double) lumaValue;
                                    double chromaRed = (double) (crValue - 128);
                                    double chromaBlue = (double) (cbValue - 128);
                                    // Converts YCrCb to RGB with each channel clamped to 0..255.
                                    // For luma 128 and both chroma bytes 128, the chroma terms are
                                    // zero and the result is gray 128,128,128 with the given alpha
                                    // in the top byte.
                                    int red = AdLogTags.constrainValue((int) ((1.402d * chromaRed) + luma), 0, 255) << 16;
                                    int green = AdLogTags.constrainValue((int) ((luma - (0.34414d * chromaBlue)) - (0.71414d * chromaRed)), 0, 255);
                                    palette[paletteIndex] = red | (alpha << 24) | (green << 8) | AdLogTags.constrainValue((int) (luma + (chromaBlue * 1.772d)), 0, 255);
                                    entry++;
                                }
                                state.hasClut = true;
                                break;
                            } else {
                                break;
                            }
                        case 21:
                            // Pixel-data section: three skipped bytes, then a flag byte whose top
                            // bit marks the first piece of an object; later pieces append to it.
                            if (sectionLength >= 4) {
                                input.skipBytes(3);
                                if ((input.readUnsignedByte() & 128) == 0) {
                                    isBaseSection = false;
                                }
                                int remaining = sectionLength - 4;
                                if (isBaseSection) {
                                    if (remaining >= 7) {
                                        // The 24-bit length covers the width and height fields
                                        // plus the pixel bytes, so a length of 104 sizes the pixel
                                        // buffer to 100 bytes.
                                        int objectDataLength = input.readUnsignedInt24();
                                        if (objectDataLength >= 4) {
                                            state.width = input.readUnsignedShort();
                                            state.height = input.readUnsignedShort();
                                            pixelData.resetWithLimit(objectDataLength - 4);
                                            remaining -= 7;
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                int pixelPosition = pixelData.position;
                                if (pixelPosition < pixelData.limit && remaining > 0) {
                                    // Copies no more than this section holds and no more than the
                                    // buffer has room for, so any surplus bytes are ignored.
                                    int min = Math.min(remaining, pixelData.limit - pixelPosition);
                                    input.readBytes(pixelData.data, pixelPosition, min);
                                    pixelData.setPosition(pixelPosition + min);
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        case 22:
                            // Page section: 19 bytes cover page width and height, 11 skipped
                            // bytes, and the region x and y.
                            if (sectionLength >= 19) {
                                state.pageWidth = input.readUnsignedShort();
                                state.pageHeight = input.readUnsignedShort();
                                input.skipBytes(11);
                                state.x = input.readUnsignedShort();
                                state.y = input.readUnsignedShort();
                                break;
                            } else {
                                break;
                            }
                    }
                } else {
                    int pixelLimit;
                    // A cue is drawn only when the page and object have nonzero size, every pixel
                    // byte has arrived and a palette was read.
                    if (state.pageWidth == 0 || state.pageHeight == 0 || state.width == 0 || state.height == 0 || (pixelLimit = pixelData.limit) == 0 || pixelData.position != pixelLimit || !state.hasClut) {
                        cue = null;
                    } else {
                        pixelData.setPosition(0);
                        int pixelCount = state.width * state.height;
                        int[] pixels = new int[pixelCount];
                        int pixelIndex = 0;
                        while (pixelIndex < pixelCount) {
                            int colorIndex = pixelData.readUnsignedByte();
                            if (colorIndex != 0) {
                                pixels[pixelIndex] = palette[colorIndex];
                                pixelIndex++;
                            } else {
                                // A zero byte starts a run code; if the byte after it is also
                                // zero, nothing is drawn and decoding moves on.
                                int switchBits = pixelData.readUnsignedByte();
                                if (switchBits != 0) {
                                    int color = 0;
                                    int runLength;
                                    // Bit 6 selects a 6-bit or 14-bit run length, and bit 7 says
                                    // whether a palette index follows; otherwise the run is
                                    // transparent 0. For bytes 0xC1, 0x02, 0x05 the length is (1
                                    // << 8) | 2 = 258 in palette color 5.
                                    if ((switchBits & 64) == 0) {
                                        runLength = switchBits & 63;
                                    } else {
                                        runLength = ((switchBits & 63) << 8) | pixelData.readUnsignedByte();
                                    }
                                    if ((switchBits & 128) != 0) {
                                        color = palette[pixelData.readUnsignedByte()];
                                    }
                                    // Runs are clipped at the end of the image so they stay inside
                                    // the pixel array.
                                    int runEnd = Math.min(pixelIndex + runLength, pixelCount);
                                    Arrays.fill(pixels, pixelIndex, runEnd, color);
                                    pixelIndex = runEnd;
                                }
                            }
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, state.width, state.height, Bitmap.Config.ARGB_8888);
                        Cue.Builder builder = new Cue.Builder();
                        builder.bitmap = bitmap;
                        // Position, line and sizes are fractions of the page: x 160 on a 640-wide
                        // page gives 0.25, and a width of 320 gives a size of 0.5.
                        builder.position = ((float) state.x) / ((float) state.pageWidth);
                        builder.positionAnchor = 0;
                        builder.line = ((float) state.y) / ((float) state.pageHeight);
                        builder.lineType = 0;
                        builder.lineAnchor = 0;
                        builder.size = ((float) state.width) / ((float) state.pageWidth);
                        builder.bitmapHeight = ((float) state.height) / ((float) state.pageHeight);
                        cue = builder.build();
                    }
                    // State is cleared after every end section, whether or not a cue was drawn, so
                    // each page must resend all its parts.
                    state.pageWidth = 0;
                    state.pageHeight = 0;
                    state.x = 0;
                    state.y = 0;
                    state.width = 0;
                    state.height = 0;
                    pixelData.resetWithLimit(0);
                    state.hasClut = false;
                }
                // Jumping to the computed end keeps parsing aligned even when a case skipped its
                // section or read only part of it.
                input.setPosition(nextSectionPosition);
                if (cue != null) {
                    cues.add(cue);
                }
            }
        }
    }

    /**
     * Inflates the unread part of the input into the output buffer and returns 1 only if the
     * stream finished; the output limit is set only in that case.
     */
    private int inflateRange(InputBuffer inputRange, InputBuffer outputRange) {
        Inflater activeInflater = this.inflater;
        int sdkInt = AdLogTags.SDK_INT;
        int inputSize = inputRange.limit - inputRange.position;
        boolean inflated = false;
        if (inputSize > 0) {
            if (outputRange.data.length < inputSize) {
                outputRange.ensureCapacity(inputSize * 2);
            }
            if (activeInflater == null) {
                activeInflater = new Inflater();
            }
            activeInflater.setInput(inputRange.data, inputRange.position, inputRange.limit - inputRange.position);
            int outputSize = 0;
            try {
                while (true) {
                    outputSize += activeInflater.inflate(outputRange.data, outputSize, outputRange.data.length - outputSize);
                    if (activeInflater.finished()) {
                        outputRange.setLimit(outputSize);
                        inflated = true;
                        break;
                    } else if (activeInflater.needsDictionary() || activeInflater.needsInput()) {
                        break;
                    } else if (outputSize == outputRange.data.length) {
                        outputRange.ensureCapacity(outputRange.data.length * 2);
                    }
                }
            } catch (DataFormatException e) {
                // corrupt compressed data: the input is left as it was
            } finally {
                // Resetting on every exit lets the same inflater serve the next sample.
                activeInflater.reset();
            }
        }
        return inflated ? 1 : 0;
    }
}
