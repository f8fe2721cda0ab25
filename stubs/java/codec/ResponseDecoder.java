// Stands in for the Base64 response decoder the SDK screens call (decode of BaseData.code), handing on to java.util.Base64.
package codec;

import java.io.IOException;
import java.util.Base64;

public class ResponseDecoder {

    public byte[] decode(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
