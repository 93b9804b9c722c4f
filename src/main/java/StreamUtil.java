import java.io.DataInputStream;

public final class StreamUtil {
	// Reads exactly count bytes, or throws EOFException when the stream ends first
	public static byte[] readBytes(DataInputStream stream, int count) throws Exception {
		// A negative count throws NegativeArraySizeException.
		byte[] bytes = new byte[count];
		stream.readFully(bytes);
		return bytes;
	}
}
