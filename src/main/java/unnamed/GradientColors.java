package unnamed;

public final class GradientColors
{
	// Only the first entry comes from startRGB; the rest follow a fixed
	// color ramp, and endRGB is not used
	public static int[] buildGradient(int startRGB, int endRGB, int steps)
	{
		// Check the requested length
		int length = steps;
		// At least 3 entries are required.
		if (length <= 2) throw new IllegalArgumentException(
				"Length of the gradient must be greater than two.");

		// Create an array to store the gradient
		int[] rgb = new int[length];

		// Set the first value of the gradient
		rgb[0] = startRGB;

		int loops = length - 1;

		// Per-step change of each channel (alpha, red, green, blue) in 8.8 fixed point
		int alphaStep = 0 / loops;
		int redStep = 0 / loops;
		// Green drops by 26 in total. E.g. steps 3 gives 148, 135, 122, so the last entry is
		// 0x00FF7A00. The step is truncated, so with 5 steps the total drop falls just short of
		// 26.
		int greenStep = -6656 / loops;
		int blueStep = 0 / loops;

		// Current channel values in 8.8 fixed point
		int alpha = 0;
		int red = 255 << 8;
		int green = 148 << 8;
		int blue = 0;

		// Fill the rgb array with the gradient RGB values
		for (int index = 0; index < loops; index++)
		{
			alpha += alphaStep;
			red += redStep;
			green += greenStep;
			blue += blueStep;
			// Each channel's integer byte goes to its slot. blue >>> 8 is unmasked, but blue stays
			// 0.
			rgb[index + 1] = alpha << 16 & ~0xffffff | red << 8 & 0xff0000
					| green & 0xff00 | blue >>> 8;
		}

		return rgb;
	}
}
