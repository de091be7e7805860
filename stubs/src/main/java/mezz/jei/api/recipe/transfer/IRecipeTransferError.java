// Stand-in for JEI's IRecipeTransferError, written from this project's calls; not the real class.
package mezz.jei.api.recipe.transfer;

/** Why a recipe can't be moved into a menu. */
public interface IRecipeTransferError {
}
