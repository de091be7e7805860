// Stand-in for JEI's IRecipeSlotsView, written from this project's calls; not the real class.
package mezz.jei.api.gui.ingredient;

/** The slots of the recipe being shown; the project reads the recipe itself instead. */
public interface IRecipeSlotsView {
}
