/*
 * Extracts cc data from SEI payloads and writes the same bytes to every given track output as one
 * sample. consume walks the payloads one after another, reading each type and size with
 * readVariableLengthValue. It calls sendCcData only for payloads that pass the type, size and
 * header checks. After each payload it jumps to that payload's computed end, so whatever was read
 * inside a payload cannot shift where the next one starts.
 */
package media.cea;

import android.util.Log;

import androidx.media2.exoplayer.external.extractor.TrackOutput;

import androidx.media2.exoplayer.external.util.ParsableByteArray;

public final class CeaUtil {
    public static void sendCcData(long timeUs, ParsableByteArray data, TrackOutput[] outputs) {
        boolean ccDataPresent;
        int flags = data.readUnsignedByte();
        int index = 0;
        // Bit 0x40 of the flags byte marks that cc data follows.
        if ((flags & 64) != 0) {
            ccDataPresent = true;
        } else {
            ccDataPresent = false;
        }
        if (!ccDataPresent) {
            return;
        }
        // One byte after the flags byte is passed over unread before the entries.
        data.skipBytes(1);
        // The low five bits count entries of three bytes each; flags 0x43 give 3 entries, so 3 × 3
        // = 9 bytes.
        int sampleLength = (flags & 31) * 3;
        int startPosition = data.getPosition();
        int length = outputs.length;
        while (index < length) {
            TrackOutput output = outputs[index];
            // Rewinding to the same start before each output gives every output identical bytes,
            // since sampleData advances the position each time.
            data.setPosition(startPosition);
            output.sampleData(data, sampleLength);
            // Each sample is written whole at timeUs with offset 0, so its size equals the bytes
            // just passed to sampleData.
            output.sampleMetadata(timeUs, 1, sampleLength, 0, null);
            index++;
        }
    }

    public static void consume(long timeUs, ParsableByteArray data, TrackOutput[] outputs) {
        // Type and size take at least one byte each, so a single trailing byte is left unread and
        // ends the loop.
        while (data.bytesLeft() > 1) {
            int payloadType = readVariableLengthValue(data);
            int payloadSize = readVariableLengthValue(data);
            int nextPayloadPosition = data.getPosition() + payloadSize;
            // A size of -1 means the data ran out while reading. Both failures jump to the limit,
            // which ends the loop, and the position computed above is discarded.
            if (payloadSize == -1 || payloadSize > data.bytesLeft()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPayloadPosition = data.limit();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = data.readUnsignedByte();
                int providerCode = data.readUnsignedShort();
                // Provider 49 carries a four-byte identifier before the type code and provider 47
                // one extra byte after it; other providers read neither and fail the check below.
                int userIdentifier = providerCode == 49 ? data.readInt() : 0;
                int userDataTypeCode = data.readUnsignedByte();
                if (providerCode == 47) {
                    data.skipBytes(1);
                }
                boolean isSupported = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
                if (providerCode == 49) {
                    // 1195456820 is the four bytes "GA94".
                    isSupported &= userIdentifier == 1195456820;
                }
                if (isSupported) {
                    sendCcData(timeUs, data, outputs);
                }
            }
            // This runs for every payload, supported or not, so unread bytes are skipped and the
            // next payload starts at its declared offset.
            data.setPosition(nextPayloadPosition);
        }
    }

    // Sums bytes while they are 0xFF, including the first byte that is not; -1 if the data runs out.
    public static int readVariableLengthValue(ParsableByteArray data) {
        // For bytes FF FF 05 the loop adds 255, 255 and then 5 and returns 515; a lone 00 returns
        // 0.
        int value = 0;
        while (true) {
            if (data.bytesLeft() == 0) {
                return -1;
            }
            int currentByte = data.readUnsignedByte();
            value += currentByte;
            if (currentByte != 255) {
                break;
            }
        }
        return value;
    }
}
