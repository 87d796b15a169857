// Stand-in for the Zego live video SDK's AuxData (a video device and renderer; not served by any
// registry): audio mixed into a published stream, which the code never supplies.
package com.zego.zegoavkit2;

public class AuxData {
}
