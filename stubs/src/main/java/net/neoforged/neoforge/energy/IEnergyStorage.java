// Stand-in for NeoForge 21.1's IEnergyStorage: the host is not available here.
package net.neoforged.neoforge.energy;

/**
 * NeoForge also declares canExtract and canReceive.
 */
public interface IEnergyStorage {
    int receiveEnergy(int toReceive, boolean simulate);

    int extractEnergy(int toExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();
}
