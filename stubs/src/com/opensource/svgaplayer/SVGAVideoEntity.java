/* Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity): a downloaded animation (its content is not read here). */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
