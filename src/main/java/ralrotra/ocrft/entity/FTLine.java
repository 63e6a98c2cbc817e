/*
 * Holds one recognized text line and its left, top, right, bottom pixel box, filled through
 * setters.
 */
package ralrotra.ocrft.entity;

import java.util.Arrays;

/**
 *
 * Descriptions: 单行识别结果实体类
 *
 */
public class FTLine {
    /**
     * 行文本
     */
    private String text;
    /**
     * 行坐标信息：左、上、右、下
     */
    private int[] coords;

    public void setText(String text) {
        this.text = text;
    }

    public void setCoords(int[] coords) {
        this.coords = coords;
    }

    @Override
    public String toString() {
        // Prints both values on separate lines, each after a full-width colon label.
        return "text：" + text + "\ncoords：" + Arrays.toString(coords);
    }
}
