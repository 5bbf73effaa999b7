// Stand-in for NeoForge: the physical properties shared by a fluid's source and flowing forms.
package net.neoforged.neoforge.fluids;

public class FluidType {
    private final int temperature;
    /**
     * Density and viscosity have no getters here, unlike NeoForge's getDensity and getViscosity.
     */
    private final int density;
    private final int viscosity;

    public FluidType(Properties properties) {
        this.temperature = properties.temperature;
        this.density = properties.density;
        this.viscosity = properties.viscosity;
    }

    public int getTemperature() {
        return temperature;
    }

    public static final class Properties {
        private int temperature = 300;
        private int density = 1000;
        private int viscosity = 1000;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }
    }
}
