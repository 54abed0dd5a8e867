import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class BytesTest {

	@Test
	void crcOfTheCheckString() {
		byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
		assertEquals(0xCBF43926, WidgetBase.computeCrc32(data, 0, data.length, 0));
	}
}
