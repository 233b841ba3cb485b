/*
 * Empty abstract base type that BarChartConfig and PieChartConfig both extend.
 */
package app.chart;

public abstract class ChartConfig {

}
