/*
 * Gathers unrelated static helpers: flag-gated debug tracing, mixed-type numeric equality, type
 * mappings, a JSON cache-time lookup used to store server messages, HMAC-SHA256 setup, DES
 * encryption with Base64 keys, transport-stream clock parsing, hex decoding and quiet closing. The
 * only shared state is debugEnabled, which the four trace methods read, and configStore, which
 * each dispatchMessage call replaces. desEncrypt and desDecrypt prepare their keys the same way
 * through toBytes. As an InstanceFactory, an instance produces fresh empty TreeSets.
 */
package util.crypto;

import media.InputBuffer;

import android.content.Context;
import android.text.TextUtils;

import codec.Base64Codec;

import factory.InstanceFactory;

import format.Messages;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.TreeSet;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.tensorflow.lite.DataType;

public final class HttpLog implements InstanceFactory {
    /**
     * Reassigned by every dispatchMessage call whose store opens, so it refers to the most
     * recently opened store.
     */
    public static config.ConfigStore configStore;



    /**
     * Gate for debugLog, logDebugInfo, logDebugTrace and logSignature; while it is false they
     * return before building any stack trace.
     */
    public static boolean debugEnabled = false;

    public static void logThreadName(String msg) {
        String name = Thread.currentThread().getName();
    }

    public static void debugLog(String msg) {
        if (!debugEnabled) return;
        // The Throwable exists only to capture the stack. Element 0 is this method, and element 1,
        // which logCallerInfo reads, is its caller.
        Throwable throwable = new Throwable();
        logCallerInfo(throwable.getStackTrace());
        logThreadName(msg);
    }

    /**
     * Compares two boxed numbers by value using Java's binary numeric promotion, so Integer 3
     * equals Double 3.0 and Long 5 equals Short 5. Byte and Short take the Integer path. Float
     * against Double widens the float first, so 0.1f and 0.1 compare unequal, and NaN never equals
     * anything. Any other Number subclass, such as BigDecimal, on either side throws
     * UnsupportedOperationException.
     */
    public static boolean numbersEqual(java.lang.Number left, java.lang.Number right) {
        
        if (left instanceof java.lang.Integer || left instanceof java.lang.Short || left instanceof java.lang.Byte) {
            int leftInt = ((java.lang.Number) left).intValue();
            if (right instanceof java.lang.Integer || right instanceof java.lang.Short || right instanceof java.lang.Byte) {
                return leftInt == ((java.lang.Number) right).intValue();
            } else if (right instanceof java.lang.Long) {
                return leftInt == ((java.lang.Number) right).longValue();
            } else if (right instanceof java.lang.Float) {
                return leftInt == ((java.lang.Number) right).floatValue();
            } else if (right instanceof java.lang.Double) {
                return leftInt == ((java.lang.Number) right).doubleValue();
            } else {
                throw new UnsupportedOperationException(Messages.concatClassName(right, "This type of addition operation is not supported"));
            }
        } else if (left instanceof java.lang.Long) {
            long leftInt = ((java.lang.Number) left).longValue();
            if (right instanceof java.lang.Integer || right instanceof java.lang.Short || right instanceof java.lang.Byte) {
                return leftInt == ((java.lang.Number) right).intValue();
            } else if (right instanceof java.lang.Long) {
                return leftInt == ((java.lang.Number) right).longValue();
            } else if (right instanceof java.lang.Float) {
                return leftInt == ((java.lang.Number) right).floatValue();
            } else if (right instanceof java.lang.Double) {
                return leftInt == ((java.lang.Number) right).doubleValue();
            } else {
                throw new UnsupportedOperationException(Messages.concatClassName(right, "This type of addition operation is not supported"));
            }
        } else if (left instanceof java.lang.Float) {
            float leftInt = ((java.lang.Number) left).floatValue();
            if (right instanceof java.lang.Integer || right instanceof java.lang.Short || right instanceof java.lang.Byte) {
                return leftInt == ((java.lang.Number) right).intValue();
            } else if (right instanceof java.lang.Long) {
                return leftInt == ((java.lang.Number) right).longValue();
            } else if (right instanceof java.lang.Float) {
                return leftInt == ((java.lang.Number) right).floatValue();
            } else if (right instanceof java.lang.Double) {
                return leftInt == ((java.lang.Number) right).doubleValue();
            } else {
                throw new UnsupportedOperationException(Messages.concatClassName(right, "This type of addition operation is not supported"));
            }
        } else if (left instanceof java.lang.Double) {
            double leftInt = ((java.lang.Number) left).doubleValue();
            if (right instanceof java.lang.Integer || right instanceof java.lang.Short || right instanceof java.lang.Byte) {
                return leftInt == ((java.lang.Number) right).intValue();
            } else if (right instanceof java.lang.Long) {
                return leftInt == ((java.lang.Number) right).longValue();
            } else if (right instanceof java.lang.Float) {
                return leftInt == ((java.lang.Number) right).floatValue();
            } else if (right instanceof java.lang.Double) {
                return leftInt == ((java.lang.Number) right).doubleValue();
            } else {
                throw new UnsupportedOperationException(Messages.concatClassName(right, "This type of addition operation is not supported"));
            }
        } else {
            throw new UnsupportedOperationException(Messages.concatClassName(left, "This type of addition operation is not supported"));
        }
    }

    /**
     * Maps a primitive class, void included, to its wrapper, for example int.class to
     * Integer.class. Any other class, such as String.class, comes back unchanged.
     */
    public static Class toWrapperClass(Class cls1) {
        if (cls1 == int.class) {
            return Integer.class;
        } else if (cls1 == float.class) {
            return Float.class;
        } else if (cls1 == byte.class) {
            return Byte.class;
        } else if (cls1 == double.class) {
            return Double.class;
        } else if (cls1 == long.class) {
            return Long.class;
        } else if (cls1 == char.class) {
            return Character.class;
        } else if (cls1 == boolean.class) {
            return Boolean.class;
        } else if (cls1 == short.class) {
            return Short.class;
        } else if (cls1 == void.class) {
            return Void.class;
        }
        return cls1;
    }

    public static String dataTypeName(DataType dataType) {
        // Switches on the enum's declaration position rather than its constants, so positions 2
        // and 7 both give byte and any position from 8 up throws. Reordering DataType would change
        // the returned names.
        switch (dataType.ordinal()) {
            case 0:
                return "float";
            case 1:
                return "int";
            case 2:
            case 7:
                return "byte";
            case 3:
                return "long";
            case 4:
                return "string";
            case 5:
                return "bool";
            case 6:
                return "short";
            default:
                throw new IllegalArgumentException("DataType error: DataType " + dataType + " is not supported yet");
        }
    }

    public static void logDebugInfo(String msg) {
        if (!debugEnabled) return;
        Throwable throwable = new Throwable();
        logCallerInfo(throwable.getStackTrace());
        logThreadName(msg);

    }

    public static void logDebugTrace(String msg) {
        if (!debugEnabled) return;
        Throwable throwable = new Throwable();
        logCallerInfo(throwable.getStackTrace());
        logThreadName(msg);
    }

    public static void logSignature(String msg) {
        if (!debugEnabled) return;
        Throwable throwable = new Throwable();
        logCallerInfo(throwable.getStackTrace());
        logThreadName(msg);
    }

    /**
     * Reads datas.sdk_stat_<key>.cache_time; for example, the key push reads
     * datas.sdk_stat_push.cache_time. Invalid JSON, a missing object or field, or a value that
     * cannot be read as an int all yield 0, the same as an explicit zero.
     */
    public static int parseCacheTime(String jsonStr, String key) {
        org.json.JSONObject jsonObject ;
        int cacheTime = 0;
        try {
            jsonObject = new org.json.JSONObject(jsonStr);
            org.json.JSONObject datas = jsonObject.getJSONObject("datas");
            org.json.JSONObject config = datas.getJSONObject("sdk_stat_" + key);
            cacheTime = config.getInt("cache_time");
            return cacheTime;
        } catch (org.json.JSONException exception) {
            return cacheTime;
        }
    }

    /**
     * Returns a Mac already initialised with the key and ready for update and doFinal. A missing
     * algorithm or a rejected key surfaces as an IllegalArgumentException wrapping the cause.
     */
    public static Mac createHmacSha256(byte[] secretKey) {
        if (secretKey == null) {
            throw new IllegalArgumentException("Null key");
        }
        try {
            javax.crypto.spec.SecretKeySpec secretKeySpec = new javax.crypto.spec.SecretKeySpec(secretKey, "HmacSHA256");
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(secretKeySpec);
            return mac;
        } catch (java.security.NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new java.lang.IllegalArgumentException(noSuchAlgorithmException);
        } catch (java.security.InvalidKeyException invalidKeyException) {
            throw new java.lang.IllegalArgumentException(invalidKeyException);
        }
    }

    /**
     * With useBase64 false, returns the UTF-8 bytes. With true, reads the text in the platform
     * default charset as Base64 and returns the decoded bytes; empty text returns an empty array
     * without touching the codec.
     */
    public static byte[] toBytes(String data, boolean useBase64) {
        byte[] bytes;
        if (useBase64) {
            Base64Codec base64Codec = new Base64Codec();
            bytes = data.getBytes(Charset.defaultCharset());
            if (bytes != null && bytes.length != 0) {
                // Feed the whole input, then the end-of-input marker, and copy out the decoded result.
                Base64Codec.Context context = new Base64Codec.Context();
                base64Codec.decode(bytes, bytes.length, context);
                base64Codec.decode(bytes, -1, context);
                int length = context.pos;
                bytes = new byte[length];
                if (context.buffer != null) {
                    int count = Math.min(length - context.readPos, length);
                    System.arraycopy(context.buffer, context.readPos, bytes, 0, count);
                    if ((context.readPos += count) >= context.pos) {
                        context.buffer = null;
                    }
                }
            }
        } else {
            bytes = data.getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    /**
     * Reads the 33-bit program clock reference base from the transport-stream packet at
     * packetPosition, but only if the packet carries expectedPid. Every case without a usable
     * value returns the same constant -9223372036854775807, so callers compare against it. Those
     * cases are: too few bytes, the error bit set, another PID, no adaptation field, an adaptation
     * field shorter than seven bytes, or the PCR flag clear. The buffer position moves even when
     * no value is found.
     */
    public static long readPacketTimestamp(InputBuffer buffer, int packetPosition, int expectedPid) {
        buffer.setPosition(packetPosition);
        if ((buffer.limit - buffer.position) < 5) {
            return -9223372036854775807L;
        } else {
            // The masks treat the four bytes as a word whose top byte is the sync byte. 0x800000
            // is the transport error indicator, bits 20 to 8 hold the 13-bit PID, and 0x20 marks
            // an adaptation field.
            int tsPacketHeader = buffer.readInt();
            if ((tsPacketHeader & 0x800000) != 0) {
                return -9223372036854775807L;
            } else if (((tsPacketHeader & 0x1FFF00) >> 8) != expectedPid) {
                return -9223372036854775807L;
            } else {
                boolean adaptationFieldExists = (tsPacketHeader & 0x20) != 0;
                if (!adaptationFieldExists) {
                    return -9223372036854775807L;
                } else {
                    int adaptationFieldLength = buffer.readUnsignedByte();
                    if (adaptationFieldLength < 7) {
                        return -9223372036854775807L;
                    } else if ((buffer.limit - buffer.position) < 7) {
                        return -9223372036854775807L;
                    } else {
                        boolean pcrFlag = (buffer.readUnsignedByte() & 0x10) == 0x10;
                        if (!pcrFlag) {
                            return -9223372036854775807L;
                        } else {
                            byte[] pcrBytes = new byte[6];
                            buffer.readBytes(pcrBytes, 0, pcrBytes.length);
                            // The base is the first 33 bits of the bytes read: four whole bytes
                            // fill bits 32 to 1, and the top bit of the fifth fills bit 0. The
                            // sixth byte and the 9-bit extension are dropped. For bytes 00 00 00
                            // 01 80 the result is (1 << 1) | 1 = 3.
                            long pcr = ((long) (pcrBytes[0] & 0xFF)) << 25;
                            pcr |= ((long) (pcrBytes[1] & 0xFF)) << 17;
                            pcr |= ((long) (pcrBytes[2] & 0xFF)) << 9;
                            pcr |= ((long) (pcrBytes[3] & 0xFF)) << 1;
                            pcr |= ((long) (pcrBytes[4] & 0xFF)) >> 7;
                            return pcr;
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs at least two stack elements, otherwise it throws ArrayIndexOutOfBoundsException. Index
     * 1 is the caller of the method that created the Throwable.
     */
    public static void logCallerInfo(StackTraceElement[] stackTraceElements) {
        String filename = stackTraceElements[1].getFileName();
        String methodName = stackTraceElements[1].getMethodName();
        int lineNumber = stackTraceElements[1].getLineNumber();
    }

    /**
     * Null is a no-op, and every Throwable from close, Errors included, is swallowed, so callers
     * get no signal that closing failed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Turns each pair of hex digits into one byte and builds a string with the platform default
     * charset; null or empty input comes back as it is. Odd-length input drops its last digit, so
     * 414 uses only 41. A pair like ff wraps to byte -1, and a non-hex pair throws
     * NumberFormatException.
     */
    public static String hexToString(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) {
            return hexStr;
        }

        byte[] data = new byte[hexStr.length() / 2];
        int i = 0;
        while (i < data.length) {
            data[i] = Integer.valueOf(hexStr.substring(i * 2, i * 2 + 2), 16).byteValue();
            i++;
        }
        return new String(data);
    }

    /**
     * Encrypts the UTF-8 bytes of data with DES/ECB/PKCS5Padding under a key given as Base64 text
     * and returns Base64 ciphertext. The padding always adds at least one byte up to a multiple of
     * eight, so 5 data bytes become 8 and 8 become 16.
     */
    public static String desEncrypt(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (data == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }

        byte[] dataBytes = toBytes(data, false);

        if (dataBytes == null) {
            throw new IllegalArgumentException("Specified data must not be null");
        }

        if (key == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }

        byte[] keyBytes = toBytes(key, true);
        // DES keys are eight bytes long, so a longer decoded key is cut to its first eight bytes
        // and a shorter one is padded with zero bytes.
        byte[] newKeyBytes = Arrays.copyOf(keyBytes, 8);
        DESKeySpec keySpec = new DESKeySpec(newKeyBytes);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey desKey = skf.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, desKey);
        byte[] resultBytes = cipher.doFinal(dataBytes);
        return Base64.encodeBase64String(resultBytes);
    }

    /**
     * Reverses desEncrypt with the same key preparation but takes raw ciphertext bytes, so a
     * desEncrypt result must be Base64-decoded first. A wrong key usually fails with
     * BadPaddingException, and a length that is not a multiple of eight fails with
     * IllegalBlockSizeException.
     */
    public static String desDecrypt(String key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Charset charset = StandardCharsets.UTF_8;
        if (charset == null) {
            throw new IllegalArgumentException("Specified charset must not be null");
        }

        if (key == null) {
            throw new IllegalArgumentException("Specified key must not be null");
        }

        byte[] keyBytes = toBytes(key, true);
        byte[] newKeyBytes = Arrays.copyOf(keyBytes, 8);
        DESKeySpec keySpec = new DESKeySpec(newKeyBytes);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey desKey = skf.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, desKey);
        byte[] resultBytes = cipher.doFinal(data);
        return new String(resultBytes, charset);
    }

    /**
     * Each call returns a new empty TreeSet with natural ordering, so the elements added to it
     * must be mutually Comparable.
     */
    @Override
    public Object newInstance() {
        return new TreeSet();
    }

    /**
     * Opens the config store, reads message from jsonStr and saves it with a cache time found
     * through parseCacheTime. For a comma-separated type, the first type with a non-zero
     * cache_time wins. For example, a,b with no sdk_stat_a entry and sdk_stat_b.cache_time 30
     * saves with 30, and nothing is saved if all values are zero. A single type saves even with 0.
     * A missing message or malformed JSON throws JSONException.
     */
    public static void dispatchMessage(Context context, String key, String type, String jsonStr) throws org.json.JSONException {

        try {
            configStore = config.ConfigStore.open(context);
        } catch (java.io.FileNotFoundException exception) {
            // A missing store file ends the call quietly, saving nothing and leaving configStore
            // at its previous value.
            return;
        }

        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
        String message = jsonObject.getString("message");
        String[] typeArray = type.split(",");
        int cacheTime = 0;
        if (typeArray.length != 1) {
            for (String innerType : typeArray) {
                cacheTime = parseCacheTime(jsonStr, innerType);
                if (cacheTime != 0) {
                    break;
                }
            }
            if (cacheTime != 0) {
                configStore.save(cacheTime, key, message);
            }
        } else {
            cacheTime = parseCacheTime(jsonStr, type);
            configStore.save(cacheTime, key, message);
        }
    }

    public static String configUrl = "https://abtest.example/cfg";
}
