/*
 * Builds up factions, claims, a war with an assault and a capitulation request, and an auction
 * listing through console commands, then restarts the server on the same world. It compares what
 * the four SavedData classes write before and after the restart. It also checks that pending
 * invites, capitulation requests and auction ids still work after it.
 */
package com.gallarex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gallarex.auctionhouse.AuctionHouseData;
import com.gallarex.claims.ClaimsData;
import com.gallarex.factions.FactionsData;
import com.gallarex.factions.WarsData;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import org.junit.jupiter.api.Test;

class WorldDataTest extends ServerTest {
    /** What each SavedData writes, in one list. */
    private List<String> saved() {
        // The tests expect an empty registry provider to be enough for these four save methods to
        // run.
        HolderLookup.Provider registries = new HolderLookup.Provider() { };
        return Stream.<SavedData>of(FactionsData.get(server()), ClaimsData.get(server()), WarsData.get(server()), AuctionHouseData.get(server()))
                .map(data -> data.save(new CompoundTag(), registries).getAsString()).toList();
    }

    /** Job 20. */
    @Test
    void factionsClaimsWarsAndAuctionsComeBackAfterARestart() {
        start("[war]", "minActiveMembers = 1");
        run("join alice", "join bob", "join carol", "/eco give alice 2000", "/eco give bob 2000",
                "@alice /f create Red", "@alice /f desc Les rouges", "@alice /f invite carol", "@alice /f ally Blue",
                "@alice /f bank deposit 1000", "@alice /f claim", "@bob /f create Blue", "@bob /f bank deposit 1000", "tp bob 3 3", "@bob /f claim",
                "@alice /f war blue", "@alice /f assault blue", "@bob /f capitul red", "give alice diamond 2", "@alice /ah sell 40");
        List<String> before = saved();
        restart();
        // Equal strings mean each store reloads into the same saved form.
        assertEquals(before, saved());
        run("join alice", "join bob", "join carol");
        assertEquals(List.of("Faction claims: 2"), sent("alice", "@alice /f claims"));
        assertEquals(List.of("Joined faction."), sent("carol", "@carol /f join red"));
        assertEquals(List.of("Capitulation accepted. Cleared 0 temporary claims and transferred the war pot."), sent("alice", "@alice /f capitul accept blue"));
        assertEquals(List.of("Auction House page 0", "#1 2x Diamond - 40"), sent("bob", "@bob /ah page 0"));
        // The next listing gets #2, so the auction counter also survives the restart.
        assertEquals(List.of("Auction listed as #2"), sent("alice", "give alice diamond", "@alice /ah sell 5"));
    }
}
