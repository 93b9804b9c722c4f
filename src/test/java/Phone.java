import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

// A headless MicroEmulator device with the 240 x 320 screen of the start command, for Font,
// Image and Canvas in tests
final class Phone {
	static boolean started;
	
	static synchronized void start() throws Exception {
		// Runs once per JVM; every test calls it before using Font, Image or Canvas.
		if(started) {
			return;
		}
		
		// The emulator field is private, so reflection is the only way to reach it.
		Field emulator = Headless.class.getDeclaredField("emulator");
		emulator.setAccessible(true);
		((Common)emulator.get(new Headless())).initParams(new ArrayList(Arrays.asList("--resizableDevice", "240", "320")), new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		started = true;
	}
}
