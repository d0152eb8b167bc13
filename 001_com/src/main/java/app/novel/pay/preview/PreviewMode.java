/*
 * Preview kinds; only MUTIBUY makes getStatisticsPage report multibuy_preview.
 */
package app.novel.pay.preview;

public enum PreviewMode {
    MUTIBUY
}
