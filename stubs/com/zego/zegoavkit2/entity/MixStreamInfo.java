// Stand-in for the Zego live video SDK's MixStreamInfo (a video device and renderer; not served by
// any registry): one input of a mixed stream, which the code never builds.
package com.zego.zegoavkit2.entity;

public class MixStreamInfo {
}
