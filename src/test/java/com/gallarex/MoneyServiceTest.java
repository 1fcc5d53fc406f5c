/*
 * Runs each test twice: once against the SQLite store and once against the properties-file store,
 * each opened on a store directory inside the test world. Each store is opened, used and closed
 * within one test. The tests check a one-time starting balance that survives reopening, refusal of
 * negative, overdrawn and overflowing changes, concurrent updates, and the order of top.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallarex.economy.BalanceEntry;
import com.gallarex.economy.FileMoneyService;
import com.gallarex.economy.MoneyService;
import com.gallarex.economy.SqliteMoneyService;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/** The rules both stores keep, with the starting balance read from a world's config. */
class MoneyServiceTest extends ServerTest {
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    /**
     * Each factory takes the directory and opens its store on its own file name, so both stores
     * can share the parameterized tests.
     */
    static Stream<Function<Path, MoneyService>> stores() {
        return Stream.of(
                dir -> SqliteMoneyService.open(dir.resolve("economy.db")),
                dir -> FileMoneyService.open(dir.resolve("economy.properties")));
    }

    @BeforeEach
    void config() {
        start("[economy]", "startingBalance = 100");
    }

    @ParameterizedTest
    @MethodSource("stores")
    void startingBalanceIsGrantedOnceAndKept(Function<Path, MoneyService> store) {
        MoneyService money = store.apply(world.resolve("store"));
        assertEquals(100, money.get(ALICE));
        money.set(ALICE, 0);
        assertEquals(0, money.get(ALICE));
        money.close();
        // Reopening on the same directory gives 0, not 100 again, because the starting balance is
        // granted once per player, not on every open.
        MoneyService reopened = store.apply(world.resolve("store"));
        assertEquals(0, reopened.get(ALICE));
        reopened.close();
    }

    @ParameterizedTest
    @MethodSource("stores")
    void overdraftNegativeAndOverflowAreRefused(Function<Path, MoneyService> store) {
        MoneyService money = store.apply(world.resolve("store"));
        assertFalse(money.remove(ALICE, -1));
        // Alice holds the starting 100, so 101 is an overdraft; the failed calls leave the balance
        // at 100, and removing exactly 100 is allowed.
        assertFalse(money.remove(ALICE, 101));
        assertThrows(IllegalArgumentException.class, () -> money.set(ALICE, -1));
        assertEquals(100, money.get(ALICE));
        assertTrue(money.remove(ALICE, 100));
        money.set(BOB, Long.MAX_VALUE - 1);
        // Adding 2 to Long.MAX_VALUE - 1 would overflow, so it throws and the stored value stays
        // unchanged.
        assertThrows(ArithmeticException.class, () -> money.add(BOB, 2));
        assertEquals(Long.MAX_VALUE - 1, money.get(BOB));
        money.close();
    }

    @ParameterizedTest
    @MethodSource("stores")
    void concurrentUpdatesAreNeitherLostNorDoubled(Function<Path, MoneyService> store) throws Exception {
        MoneyService money = store.apply(world.resolve("store"));
        ExecutorService pool = Executors.newFixedThreadPool(4);
        Callable<Object> updates = () -> {
            for (int i = 0; i < 50; i++) {
                money.add(ALICE, 2);
                money.remove(ALICE, 1);
            }
            return null;
        };
        // invokeAll waits for all tasks, and get rethrows any exception a task threw.
        for (Future<Object> done : pool.invokeAll(Collections.nCopies(4, updates))) done.get();
        pool.shutdown();
        // 4 tasks times 50 rounds of +2 and -1 give +200, so 100 becomes 300; each add comes
        // before its remove, so no remove can fail for lack of funds.
        assertEquals(300, money.get(ALICE));
        money.close();
    }

    @ParameterizedTest
    @MethodSource("stores")
    void topIsOrderedAndLimited(Function<Path, MoneyService> store) {
        MoneyService money = store.apply(world.resolve("store"));
        UUID carol = UUID.randomUUID();
        money.set(ALICE, 5);
        money.set(BOB, 50);
        money.set(carol, 20);
        assertEquals(List.of(new BalanceEntry(BOB, 50), new BalanceEntry(carol, 20)), money.top(2));
        // A limit of 0 still yields one entry.
        assertEquals(1, money.top(0).size());
        money.close();
    }
}
