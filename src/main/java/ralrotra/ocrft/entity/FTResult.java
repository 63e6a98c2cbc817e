/*
 * Holds one OCR result that fastjson builds through these setters from the native JSON, with
 * line_num mapped through setLine_num.
 */
package ralrotra.ocrft.entity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 * Descriptions: OCR识别结果实体类
 *
 */
public class FTResult {
    /**
     * 单行识别结果信息类
     */
    private ArrayList<FTLine> lines;
    /**
     * 结果行数
     */
    private int line_num;
    /**
     * 原图坐标信息
     */
    private int[] coords;
    /**
     *正图提示信息
     */
    private int rotate;

    public ArrayList<FTLine> getLines() {
        return lines;
    }

    public void setLines(ArrayList<FTLine> lines) {
        this.lines = lines;
    }

    public int getLine_num() {
        return line_num;
    }

    public void setLine_num(int line_num) {
        this.line_num = line_num;
    }

    public int[] getCoords() {
        return coords;
    }

    public void setCoords(int[] coords) {
        this.coords = coords;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    @Override
    public String toString() {
        // Builds one text line per FTLine, then appends coords and rotate; line_num is left out.
        String result = "";
        // Guards against JSON that has no lines key; Arrays.toString prints null when coords is
        // missing.
        if (lines != null)
        for(FTLine ftLine : lines) {
            result += ("\n" + ftLine.toString());
        }
        return "FTResult:\n" + result + "\n" + "coords：" + Arrays.toString(coords) + "\n" + "rotate;" + rotate;
    }
}
