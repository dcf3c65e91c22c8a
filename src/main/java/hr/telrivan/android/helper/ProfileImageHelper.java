/*
 * Three parallel arrays hold resource ids, and each is indexed by picture number minus one. The
 * arrays must therefore keep the same length and order, so that number k means the same picture in
 * all three.
 */
package hr.telrivan.android.helper;

import hr.telrivan.android.R;

/**
 * Maps a profile picture number 1..21 to its image, its small image and its view on NewUser.
 */
public class ProfileImageHelper {
	/**
	 * Index 0 is picture 1, so getIdDraw(13) returns draw[12], which is R.drawable.pic13.
	 */
	int draw[] = {R.drawable.pic1, R.drawable.pic2, R.drawable.pic3, R.drawable.pic4, R.drawable.pic5, R.drawable.pic6, R.drawable.pic7, R.drawable.pic8, R.drawable.pic9, R.drawable.pic10, R.drawable.pic11, R.drawable.pic12, R.drawable.pic13, R.drawable.pic14, R.drawable.pic15, R.drawable.pic16, R.drawable.pic17, R.drawable.pic18, R.drawable.pic19, R.drawable.pic20, R.drawable.pic21};
	int drawSmall[] = {R.drawable.pic1_small, R.drawable.pic2_small, R.drawable.pic3_small, R.drawable.pic4_small, R.drawable.pic5_small, R.drawable.pic6_small, R.drawable.pic7_small, R.drawable.pic8_small, R.drawable.pic9_small, R.drawable.pic10_small, R.drawable.pic11_small, R.drawable.pic12_small, R.drawable.pic13_small, R.drawable.pic14_small, R.drawable.pic15_small, R.drawable.pic16_small, R.drawable.pic17_small, R.drawable.pic18_small, R.drawable.pic19_small, R.drawable.pic20_small, R.drawable.pic21_small};
	/**
	 * These are view ids, not images: entry k - 1 is the view that stands for picture k, in the
	 * same order as draw.
	 */
	int ids[] = {R.id.pic1, R.id.pic2, R.id.pic3, R.id.pic4, R.id.pic5, R.id.pic6, R.id.pic7, R.id.pic8, R.id.pic9, R.id.pic10, R.id.pic11, R.id.pic12, R.id.pic13, R.id.pic14, R.id.pic15, R.id.pic16, R.id.pic17, R.id.pic18, R.id.pic19, R.id.pic20, R.id.pic21};

	/**
	 * k must be in 1..21: k = 0 gives index -1, and k = 22 gives index 21, and both throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getIdDraw(int k) {
		return draw[k - 1];
	}

	public int getDrawSmall(int k) {
		return drawSmall[k - 1];
	}

	public int getId(int k) {
		return ids[k - 1];
	}
}
