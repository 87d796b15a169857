/*
 * Wraps a list of strategies, each with a name, win rate, numeric id, analyze type and outline.
 * strategyId is an int, so an entry without one reads 0 rather than null. winRate is a string, so
 * ranking by it needs parsing: as text, "9%" sorts after "85%".
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class StrategyData {
    private List<StrategyData.Strategy> data;

    public List<StrategyData.Strategy> getData() {
        return data;
    }

    public static class Strategy {
        private String strategyName;
        private String winRate;
        private int strategyId;
        private String analyzeType;
        private String outline;

        public String getStrategyName() {
            return strategyName;
        }

        public String getWinRate() {
            return winRate;
        }

        public int getStrategyId() {
            return strategyId;
        }

        public String getAnalyzeType() {
            return analyzeType;
        }

        public String getOutline() {
            return outline;
        }
    }
}
