package com.gallarex;

import org.junit.jupiter.api.Test;

/** Run by the build without the SQLite driver on the class path. */
class FileFallbackTest extends ServerTest {
    /** Job 3. */
    @Test
    void balancesAreKeptInAPropertiesFileWithoutTheDriver() {
        assertBalancesSurviveRestart("economy.properties", "economy.db");
    }
}
