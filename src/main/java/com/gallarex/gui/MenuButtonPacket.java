/*
 * Plain data record pairing a container id with a button id.
 */
package com.gallarex.gui;

public record MenuButtonPacket(int containerId, int buttonId) {
}
