/*
 * Groups ImageItem entries under a name; count starts at 0 and imageList at null, and nothing
 * keeps the two in step.
 */
package com.sytatec.driver.entitys;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
