// Stand-in for the Zego live video SDK's ZegoVideoCaptureFactory (a video device and renderer; not
// served by any registry): a source of camera frames from outside the SDK.
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {
}
