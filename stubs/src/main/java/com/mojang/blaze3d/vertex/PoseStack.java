// Stand-in for Minecraft's PoseStack, written from this project's calls; not the real class.
package com.mojang.blaze3d.vertex;

/** Drawing transforms. Nothing is rasterised by the stand-in, so the transforms change nothing it records. */
public class PoseStack {
	public void pushPose() {
	}

	public void popPose() {
	}

	public void translate(float x, float y, float z) {
	}

	public void scale(float x, float y, float z) {
	}
}
