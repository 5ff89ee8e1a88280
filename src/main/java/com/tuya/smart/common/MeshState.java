package com.tuya.smart.common;

/** The step the mesh link is in (the proxy message last sent). */
public interface MeshState {
}
