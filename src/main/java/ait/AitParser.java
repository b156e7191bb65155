/*
 * Turns a table section held in a ByteBuffer into an AitInfo listing applications whose location
 * is given over HTTP. A BitReader walks the section, then each application entry, then each
 * descriptor inside it; every loop checks that the next field fits before reading and stops at the
 * first that overruns. A failed early check, or a section with no usable application, yields null.
 */
package ait;

import ait.engine.AitInfo;
import ait.engine.FaceEngine;
import ait.engine.HttpMethods;
import androidx.annotation.Nullable;
import bitio.BitReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import text.Charsets;

public final class AitParser extends FaceEngine {

   @Nullable
   @Override
   public AitInfo parse(HttpMethods type, ByteBuffer buffer) {
      // AIT table id
      if (buffer.get() != 116) {
         return null;
      }

      int end = buffer.limit();
      if (end < 10) {
         return null;
      }

      // The reader is built on the buffer's backing array, so the buffer must be array-backed;
      // getPosition counts bytes while seek takes a bit offset.
      BitReader reader = new BitReader(buffer.array(), end);

      reader.skipBits(12);
      // Section end comes from the 12-bit length, capped at the buffer limit; a length of 40 read
      // with the reader at byte 3 gives min(39, end).
      int limitPlus = Math.min(reader.readBits(12) + reader.getPosition() - 4, end);
      reader.skipBits(44);
      int len = reader.readBits(12);
      // The len skipped bytes and the 2 bytes after them must fit before the section end.
      if (reader.getPosition() + len + 2 > limitPlus) {
         return null;
      }
      reader.skipBytes(len);
      reader.skipBits(16);

      ArrayList<AitApplication> items = new ArrayList<>();
      // Each entry needs 9 bytes of fixed fields: 6 skipped, 1 control code, and 2 holding the
      // descriptor-loop length.
      while (reader.getPosition() + 9 <= limitPlus) {
         reader.skipBits(48);
         int controlCode = reader.readBits(8);
         reader.skipBits(4);

         int limit = reader.readBits(12) + reader.getPosition();
         if (limit > limitPlus) {
            break;
         }

         String externalUrl = null;
         String url = null;

         while (reader.getPosition() + 2 <= limit) {
            int type2 = reader.readBits(8);
            len = reader.readBits(8);
            int limit2 = len + reader.getPosition();
            if (limit2 > limit) {
               break;
            }

            // transport protocol descriptor
            if (type2 == 2 && len >= 3) {
               int protocolId = reader.readBits(16);
               reader.skipBits(8);

               // HTTP transport
               if (protocolId == 3) {
                  transport:
                  while (reader.getPosition() < limit2) {
                     len = reader.readBits(8);
                     // The URL bytes plus the selector-count byte after them must fit in the
                     // descriptor; a later URL entry overwrites an earlier one.
                     if (reader.getPosition() + len + 1 > limit2) {
                        break;
                     }
                     byte[] b = new byte[len];
                     reader.readBytes(b, len);
                     externalUrl = new String(b, Charsets.DEFAULT);

                     len = reader.readBits(8);
                     for (int i = 0; i < len; i++) {
                        if (reader.getPosition() >= limit2) {
                           break transport;
                        }
                        int selectorLen = reader.readBits(8);
                        if (reader.getPosition() + selectorLen > limit2) {
                           break transport;
                        }
                        reader.skipBytes(selectorLen);
                     }
                  }
               }
            // application location descriptor
            } else if (type2 == 21) {
               byte[] b = new byte[len];
               reader.readBytes(b, len);
               url = new String(b, Charsets.DEFAULT);
            }

            // Jumps to the descriptor's end whatever was read, so unknown tags and partial reads
            // never misalign the next descriptor.
            reader.seek(limit2 * 8);
         }

         reader.seek(limit * 8);

         // Only entries with both an HTTP base URL and a location are kept; the base and location
         // are joined, and an empty location keeps the base alone.
         if (externalUrl != null && url != null) {
            if (url.length() != 0) {
               externalUrl = externalUrl.concat(url);
            } else {
               externalUrl = new String(externalUrl);
            }

            items.add(new AitApplication(controlCode, externalUrl));
         }
      }

      return items.isEmpty() ? null : new AitInfo(items);
   }
}
